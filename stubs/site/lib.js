// The page library of the stand-in site (the app's page check looks for the script with id
// "libshopgate"): it shows the app's events and sends commands to the app through sgcmd: URLs.
window.SGEvent = {__call: function (name, args) {
  var log = document.getElementById('events');
  if (log) log.textContent += name + ' ' + JSON.stringify(args) + '\n';
}};
function sgcmd(cmds) {
  location.href = 'sgcmd:' + encodeURIComponent(JSON.stringify({ver: '1.1', cmds: cmds}));
}
window.addEventListener('load', function () { sgcmd([{c: 'onload', p: {}}]); });
